// Stand-in for Google Mobile Ads' native loader builder (d.e.b.c.e.a.bo): holds the listeners that
// the loader it builds answers.
package d.e.b.c.e.a;

import android.os.RemoteException;

public class bo {

    q40 nativeListener;
    em adListener;

    public void Y2(q40 nativeListener) throws RemoteException {
        this.nativeListener = nativeListener;
    }

    /** The stand-in ads have no video, so the options change nothing. */
    public void j3(ot options) throws RemoteException {
    }

    public void h1(em adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public fq b() throws RemoteException {
        return new fq(this);
    }
}
