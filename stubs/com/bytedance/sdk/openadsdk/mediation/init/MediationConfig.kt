// Stand-in for the ad SDK's mediation config (the SDK is not served): keeps what it is given.
package com.bytedance.sdk.openadsdk.mediation.init

class MediationConfigUserInfoForSegment {
    var channel: String? = null
}

data class MediationConfig(
    val userInfoForSegment: MediationConfigUserInfoForSegment? = null,
    val isOpenAdnTest: Boolean = false,
    val publisherDid: String? = null,
    val isHttps: Boolean = false,
) {
    class Builder {
        private var config = MediationConfig()

        fun setMediationConfigUserInfoForSegment(info: MediationConfigUserInfoForSegment) =
            apply { config = config.copy(userInfoForSegment = info) }
        fun setOpenAdnTest(openAdnTest: Boolean) = apply { config = config.copy(isOpenAdnTest = openAdnTest) }
        fun setPublisherDid(did: String) = apply { config = config.copy(publisherDid = did) }
        fun setHttps(https: Boolean) = apply { config = config.copy(isHttps = https) }
        fun build() = config
    }
}
