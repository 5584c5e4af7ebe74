package com.brilenia.hotspot.utility;

/**
 * The events posted on EventBus. sender and receiver hold class names, except where a poster
 * puts a value such as a URL in receiver.
 */
public class EventBusObjects {

    public static class BaseObject {
        public String sender;
        public String receiver;

        public BaseObject(String sender, String receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }
    }

    /** Asks HomeActivity to show the Here tab. */
    public static class GoToHereModule extends BaseObject {
        public GoToHereModule(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The Wi-Fi lists are to be refreshed; receiver holds whether Wi-Fi is on. */
    public static class WifiRefresh extends BaseObject {
        public WifiRefresh(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The network asks for a portal sign-in. */
    public static class NeedPortal extends BaseObject {
        public NeedPortal(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The portal sign-in is done. */
    public static class AlreadyPortal extends BaseObject {
        public AlreadyPortal(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The network reaches the internet without a portal. */
    public static class NetWorkNormal extends BaseObject {
        public NetWorkNormal(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The current user's profile changed. */
    public static class ProfileChanged extends BaseObject {
        public ProfileChanged(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The WifiPoint table was refilled. */
    public static class WifiPointsChanged extends BaseObject {
        public WifiPointsChanged(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The portal user server knew this device and the user was registered. */
    public static class WasuQueryUserSuccess extends BaseObject {
        public WasuQueryUserSuccess(String sender, String receiver) {
            super(sender, receiver);
        }
    }

    /** The portal sign-in through the portal user server succeeded. */
    public static class WasuLoginSuccess extends BaseObject {
        public WasuLoginSuccess(String sender, String receiver) {
            super(sender, receiver);
        }
    }
}
