// Stand-in for the Sunmi DS SDK's link-state callback (no registry).
package sunmi.ds.callback;

public interface IConnectionCallback {
    /**
     * With no constants here, onConnected can only be passed null, unlike the SDK's enum of link
     * states.
     */
    enum ConnState {
    }

    void onDisConnect();

    void onConnected(ConnState connState);
}
