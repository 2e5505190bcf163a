// Stand-in for the Sunmi T1 second-screen kernel (DS SDK, no registry): this machine has no
// sub-screen service, so init reports the link as down and no data ever reaches a receive callback.
package sunmi.ds;

import android.content.Context;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;

public class DSKernel {

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public void init(Context context, IConnectionCallback callback) {
        if (callback != null) {
            callback.onDisConnect();
        }
    }

    public void addReceiveCallback(IReceiveCallback callback) {
    }
}
