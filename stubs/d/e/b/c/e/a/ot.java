// Stand-in for Google Mobile Ads' native ad options (d.e.b.c.e.a.ot): the stand-in ads have no
// video or images to choose, so the options are not kept.
package d.e.b.c.e.a;

public class ot {

    public ot(int version, boolean returnUrlsForImageAssets, int imageOrientation,
              boolean requestMultipleImages, int adChoicesPlacement, sq videoOptions,
              boolean customMuteThisAdRequested, int mediaAspectRatio) {
    }
}
