package unnamed

/**
 * The configs that the Dart side hands to updateInitConfigs.
 */
data class InitConfigs(
    val blackConfig: String,
    val adSwitch: String,
    val personalSwitch: String,
    val userId: String,
    val channelId: Long,
)
