/*
 * Data for one saved file: its absolute path, its name, and a flag set to 0 for .jpg or .png and 1
 * for anything else.
 */
package app.saved.model;

public class MediaItem {

    public String path;
    public String fileName;
    public int isVideo;

}
