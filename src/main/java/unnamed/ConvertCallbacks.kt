/*
 * Callbacks handed to BDConvert that only log: init results and attribution data go out at info
 * level, events through AppLog.d.
 */
package unnamed

/** BDConvert's init callback. */
class ConvertInitCallback : BdConvertConfig.InitCallback {
    override fun onInitResult(success: Boolean, message: String) {
        AppLog.info("GmSdk.Init", "BDConvert init success=$success, $message")
    }
}

/** BDConvert's attribution callback. */
class ConvertAttributionCallback : BdConvertConfig.AttributionCallback {
    override fun onAttribution(data: Map<String, Any?>) {
        AppLog.info("GmSdk.Init", "BDConvert attribution: $data")
    }
}

/** BDConvert's event callback. */
class ConvertEventCallback : BdConvertConfig.EventCallback {
    override fun onEvent(name: String, params: Map<String, Any?>) {
        // Events therefore show only after AppLog.setup has found debug on.
        AppLog.d("GmSdk.Init", "BDConvert event $name: $params")
    }
}
