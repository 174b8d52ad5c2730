package com.zenlalix.trackmythought.utils;

/**
 * Folders under external storage for the app's files, and the "profile changed" flag that
 * FragmentProfile reads and clears.
 */
public class ConstantFileDownload {
    public static final String fileFolderMain = "TrackMyThought";
    public static final String fileFolderFunkyImage = fileFolderMain + "/FunkyImage";
    public static final String fileFolderImageGallery = fileFolderMain + "/ImageGallery";

    public static boolean ActivityProfileUpdate = false;
}
