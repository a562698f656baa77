/*
 * Persists an oaid string in an MMKV store with ID ads_track and reads it back.
 */
package app.tracking

import com.tencent.mmkv.MMKV

object AdsTrackStore {
  val instance: AdsTrackStore get() = this
  val store:MMKV = MMKV.mmkvWithID("ads_track")
  val oaid: String? get() = store.decodeString("oaid")

  fun setOaid(oaid:String){
    store.encode("oaid",oaid)
  }
}
