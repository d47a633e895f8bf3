/*
 * Holds a hardware id with an optional encrypted form, salt and iv.
 */
package payment.hardwareid

data class HardwareIdentification(
    val hardwareId: String,
    val encryptedHardwareId: String? = null,
    val salt: String? = null,
    val iv: String? = null
)
