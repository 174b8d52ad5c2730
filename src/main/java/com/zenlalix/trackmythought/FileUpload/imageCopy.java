/*
 * Copies an image from inputPath into the main download folder on external storage, decoding it at
 * half width and height and re-encoding it as JPEG at quality 100 under fileName. Any file of that
 * name is deleted first, and a copy that throws removes its output again. Errors are only logged,
 * and the method returns nothing.
 */
package com.zenlalix.trackmythought.FileUpload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class imageCopy {
    private static Boolean DEBUG = Constant.DEBUG;


    public static void copyFile(String inputPath, String fileName) {

        try {


            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();

            File fileFolder = new File(filepath, File.separator + ConstantFileDownload.fileFolderMain);
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream throws and the error is only logged.
            if (!fileFolder.exists()) { // check if folder is create
                fileFolder.mkdirs();
            }
            File root = Environment.getExternalStorageDirectory();
            String output_file_name = root.getAbsolutePath() + File.separator + ConstantFileDownload.fileFolderMain + File.separator + fileName;
            Logger.logD(output_file_name, DEBUG);

            File pictureFile = new File(output_file_name);
            if (pictureFile.exists()) {
                Logger.logD("image exists :" + output_file_name, DEBUG);
                pictureFile.delete();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            // decodeFile returns null for a missing or undecodable input; compress on that null
            // then throws inside the inner try, which deletes the output file.
            Bitmap myBitmap = BitmapFactory.decodeFile(inputPath, opts);

            try (OutputStream fos = new FileOutputStream(output_file_name);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (Exception e) {
                // A failed copy leaves no file, so the caller, which looks for it, sees the failure.
                pictureFile.delete();
                throw e;
            }
        } catch (FileNotFoundException e) {
            Logger.logE(e.getMessage(), DEBUG);
        } catch (Exception e) {
            Logger.logE(e.getMessage(), DEBUG);
        }

        // Logged whether or not the copy succeeded.
        Logger.logD("image created :", DEBUG);
    }
}
