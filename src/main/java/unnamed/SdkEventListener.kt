package unnamed

/**
 * The type of AdSdkInitializer.pendingListener.
 */
interface SdkEventListener
