/*
 * Keeps OkHttp cookies per host in ServerV2API's shared map; each response replaces that host's
 * list, and requests get it or an empty list.
 */
package com.ralbenex.accountservices.netV2

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MemoryCookieJar : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
       return  ServerV2API.getCookieStore()[url.host] ?: mutableListOf()
      }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        return  ServerV2API.getCookieStore().set(url.host,cookies)
      }
}
