/*
 * Keeps one sticker category list in a StateFlow that writers replace whole or empty and readers
 * collect through items; as an injected Singleton, every injection point in one graph shares the
 * same list.
 */
package app.state

import app.model2.StickerCategory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ListStateHolder @Inject constructor() {
    //可变 StateFlow 集合 初始化为 空
    private val  mutableItems : MutableStateFlow<List<StickerCategory>> = MutableStateFlow(emptyList())
    //对外公开不可变 StateFlow
    val items = mutableItems.asStateFlow()
    //替换 数据内容
    fun replaceItems(data:List<StickerCategory>){
        mutableItems.value = data
    }
    //清空数据
    fun clear(){
        mutableItems.value = emptyList()
    }
    //判断是否存储数据
    fun hasItems(): Boolean =  mutableItems.value.isNotEmpty()
}
