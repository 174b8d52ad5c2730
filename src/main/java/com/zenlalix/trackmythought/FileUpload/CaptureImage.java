/*
 * Keeps images in folders under external storage, each addressed as root/strFileFolder/name.
 * StoreByteImage decodes captured bytes at half size, turns the bitmap upright from the file's
 * EXIF orientation and rewrites the file as JPEG; the other path helpers find, test, rename or
 * delete such files. Network images go through getBitmap, which tries the FileCache file for the
 * URL before downloading into it, and decodeFile, which shrinks the decode by a power-of-two
 * sample size. Every method is static and the only state is the DEBUG flag passed to Logger; most
 * errors are printed or logged and become false or null instead of being thrown.
 */
package com.zenlalix.trackmythought.FileUpload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CaptureImage {

    /**
     * Read once when the class loads and passed to each Logger call in this class.
     */
    private static Boolean DEBUG = Constant.DEBUG;

    /**
     * Returns false when external storage is unavailable or the image could not be written; write
     * errors are also printed.
     */
    public static boolean StoreByteImage(Context mContext, String strFileFolder, String fileName, byte[] imageData, int quality, String expName) {
        // Starts true and is set false only on unavailable storage or a caught
        // FileNotFoundException or IOException; other exceptions from decoding or rotating leave
        // the method uncaught.
        boolean bOK = true;
        if (!ExternalDataStore.ExternalStorageAvailable()) {
            bOK = false;
            Logger.logD("SDCard is not Available", DEBUG);
        } else {
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream below throws FileNotFoundException and the method returns false.
            File fileFolder = new File(filepath, File.separator + strFileFolder);
            if (!fileFolder.exists()) { // check if folder is create
                fileFolder.mkdirs();
            }
            File root = Environment.getExternalStorageDirectory();
            String output_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + fileName;
            Logger.logD(output_file_name, DEBUG);

            File pictureFile = new File(output_file_name);
            // A file of the same name is removed first, so the new capture fully replaces it.
            if (pictureFile.exists()) {
                Logger.logD("image exists :" + output_file_name, DEBUG);
                pictureFile.delete();
            }


            try {
                // inSampleSize 2 decodes at half width and half height, so a 4000x3000 capture
                // becomes a 2000x1500 bitmap using about a quarter of the memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap myImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                // The captured bytes are written first, so their EXIF can be read from the file.
                OutputStream raw = new FileOutputStream(pictureFile);
                raw.write(imageData);
                raw.close();
                // The orientation tag is read from the file just written; a missing tag gives
                // null, which matches none of the branches below and leaves the bitmap as decoded.
                ExifInterface ei = new ExifInterface(pictureFile.toString());
                Logger.logD("EXIF value " + ei.getAttribute(ExifInterface.TAG_ORIENTATION), DEBUG);
                if ("6".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                    myImage = rotate(myImage, 90);
                } else if ("8".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                    myImage = rotate(myImage, 270);
                } else if ("3".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                    myImage = rotate(myImage, 180);
                } else if ("0".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                    myImage = rotate(myImage, 90);
                }


                // Opening the same path again truncates the raw bytes written above, so the final
                // file holds the rotated half-size bitmap recompressed at the caller's quality.
                OutputStream fos = new FileOutputStream(output_file_name);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);


                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bOK = false;
            } catch (IOException e) {
                e.printStackTrace();
                bOK = false;
            }

            // Logged on the failure paths too, so this message alone does not confirm the write.
            Logger.logD("image created :" + output_file_name, DEBUG);
        }


        return bOK;
    }

    /**
     * Returns a new bitmap rotated by degree; createBitmap sizes the result to the rotated bounds,
     * so 90 or 270 swaps the sides, e.g. 2000x1500 becomes 1500x2000, and the filter flag smooths
     * the resampling. Returns null if createBitmap throws an Exception.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap realBitmap = null;
        try {
            Matrix mtx = new Matrix();
            mtx.postRotate(degree);

            realBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return realBitmap;
    }

    /**
     * method to rename image
     *
     * @param strFileFolder
     * @param fileName
     * @param ImageNameNew
     */
    public static void renameImageName(String strFileFolder, String fileName, String ImageNameNew) {

        // Both paths sit in the same folder; a missing source means nothing happens, otherwise an
        // existing target is deleted first so renameTo can take its name. The results of delete
        // and renameTo are not checked, and the method reports nothing.
        File root = Environment.getExternalStorageDirectory();
        String output_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + fileName;
        String output_New_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + ImageNameNew;

        File pictureFile = new File(output_file_name);
        File pictureFileNew = new File(output_New_file_name);
        if (pictureFile.exists()) {
            if (pictureFileNew.exists()) {
                pictureFileNew.delete();
            }
            pictureFile.renameTo(pictureFileNew);
        }

    }


    /**
     * Returns the File only when it exists; unavailable storage, a missing file or an exception
     * all give null.
     */
    public static File getImageURL(String strFileFolder, String imageName) {
        File pictureFile = null;
        if (!ExternalDataStore.ExternalStorageAvailable()) {
            Logger.logD("SDCard is not Available", DEBUG);
        } else {
            try {
                File root = Environment.getExternalStorageDirectory();
                String output_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + imageName;
                pictureFile = new File(output_file_name);
                if (pictureFile.exists()) {
                    Logger.logD("getimage yes", DEBUG);
                    return pictureFile;
                } else {
                    Logger.logD("getimage No", DEBUG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logD("error getimage no", DEBUG);
            }
            // Reached on a missing file or after an exception, so the caller gets null rather than
            // a path with no file behind it.
            pictureFile = null;
        }
        return pictureFile;
    }

    /**
     * Uses the same path rule as getImageURL but answers with a Boolean; false covers unavailable
     * storage, a missing file and any exception.
     */
    public static Boolean isFileAvailable(String strFileFolder, String imageName) {
        Boolean imagePresent = false;
        if (!ExternalDataStore.ExternalStorageAvailable()) {
            Logger.logD("SDCard is not Available", DEBUG);
        } else {
            try {
                File root = Environment.getExternalStorageDirectory();
                String output_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + imageName;
                File pictureFile = new File(output_file_name);
                if (pictureFile.exists()) {
                    Logger.logD("isFileAvailable YES", DEBUG);
                    imagePresent = true;
                } else {
                    Logger.logD("isFileAvailable No", DEBUG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logD("error isFileAvailable", DEBUG);
            }
        }
        return imagePresent;
    }


    public static Boolean isDeleteImage(String strFileFolder, String imageName) {
        Boolean deleteImage = false;
        if (!ExternalDataStore.ExternalStorageAvailable()) {
            Logger.logD("SDCard is not Available", DEBUG);
        } else {
            try {
                File root = Environment.getExternalStorageDirectory();
                String output_file_name = root.getAbsolutePath() + File.separator + strFileFolder + File.separator + imageName;
                File pictureFile = new File(output_file_name);
                // true means delete was called on a file that existed; the result of delete itself
                // is not checked.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    deleteImage = true;
                    Logger.logD("Image Deleted", DEBUG);
                } else {
                    Logger.logD("ImageFile is not Available", DEBUG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logD("error ImageFile is not Available", DEBUG);
            }
        }
        return deleteImage;
    }


    /**
     * Tries the cached file first, then downloads into that same file and decodes it, so later
     * calls for the url hit the cache; any failure gives null and deletes the file.
     */
    public static Bitmap getBitmap(String url) {
        // decodeFile returns null when this file does not exist yet or cannot be decoded, which
        // sends control on to the download.
        File f = FileCache.getFile(url);

        //from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        //from web
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);
            Logger.logD("getBitmap iamgeUrl.:" + imageUrl, DEBUG);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            // 30-second connect and read limits; a timeout throws into the catch below, which
            // deletes the partly written file and returns null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // try-with-resources closes both streams before decoding, so the cache file is
            // complete on disk when decodeFile reads it back.
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                CopyStream(is, os);
            }
            conn.disconnect();
            // Decoding through decodeFile gives a fresh download the same downsampling as a cache
            // hit.
            bitmap = decodeFile(f);

            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            f.delete();
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; a read or write error is thrown to the caller.
     * Neither stream is closed here, so the caller closes them.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            // A read may return fewer than buffer_size bytes, so only count bytes are written each
            // time.
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    //decodes image and scales it to reduce memory consumption
    public static Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the header: inJustDecodeBounds fills outWidth and
            // outHeight without allocating pixels, which is why the file is opened twice.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int IMAGE_MAX_SIZE = 70;
            int scale = 1;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // Halves both sides while both halves stay at least 70 px; e.g. 1000x800 goes to
            // 500x400, 250x200 and 125x100, then stops because 62 < 70, giving scale 8 and a
            // bitmap of about 125x100.
            while (true) {
                if (width_tmp / 2 < IMAGE_MAX_SIZE
                        || height_tmp / 2 < IMAGE_MAX_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // scale is always a power of two, starting at 1, so small images are decoded at full
            // size.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
        }
        // Null when the file is missing or unreadable, since the IOException is swallowed, or when
        // its contents do not decode as an image.
        return b;
    }

    /**
     * Unlike getBitmap, decodes the response straight to a full-size bitmap without the file
     * cache, timeouts or downsampling; returns null on IOException.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result can also come
            // from a response that is not an image.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
