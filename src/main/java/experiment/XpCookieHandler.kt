/*
 * Recognises responses from the event service host that carry an "xp" cookie and saves that
 * cookie's value under the key "xp" in the string store; storing reads the cookie without a null
 * check, so it relies on the match test.
 */
package experiment

import app.storage.StringStore
import endpoint.EventServiceProvider
import response.ResponseHandler
import response.ResponseModel

class XpCookieHandler(
    private val keyValueStore: StringStore,
    private val predictServiceEndpointProvider: EventServiceProvider,
) : ResponseHandler() {
    override fun matchesXpCookie(responseModel: ResponseModel): Boolean {
        val url = responseModel.requestModel.url.toString()
        val hitsBackend = url.startsWith(predictServiceEndpointProvider.provideEndpointHost())
        val hasXp = responseModel.cookies["xp"] != null
        return hitsBackend && hasXp
    }

    override fun storeXpCookie(responseModel: ResponseModel) {
        keyValueStore.putString("xp", responseModel.cookies["xp"]!!.value)
    }
}
