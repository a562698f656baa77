/*
 * Lets the user skew an IconSticker by dragging its corner handles, and draws those handles while
 * editing is on. Each tap-up toggles editing: startEditing makes this object the touch listener
 * and renderer of every handle in window.icons, and stopEditing clears them. While editing,
 * onPress must run before onDrag. onPress records the pressed handle's kind as the corner to move
 * and rebuilds the Range for it; onDrag clamps each point through that Range, moves the corner and
 * maps the upright rectangle onto the new corners. The Range, the finish drawable, the matrix and
 * the scratch buffers live in publicData, so every instance sharing that TouchState shares them.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.geometry.Line
import app.geometry.StickerGroup
import app.geometry.Vector2
import app.geometry2.DensityUtil
import app.sticker.IconSticker
import com.ralbenex.stickers.R

class SkewIcon(val offsetX:Float, val offsetY:Float, publicData: StickerGroup.TouchState, window: IconSticker) :
    ShadowHandle(offsetX,offsetY,publicData,window), BaseHandle.TouchListener,
    BaseHandle.Renderer {
    companion object{
        private const val finishKey = "finishSkewKey"
        private const val rangeKey = "rangKey"

        // 从共享数据中取出 Range，不存在时创建并缓存
        private fun getOrCreateRange(publicData: StickerGroup.TouchState, item: SkewIcon, window: IconSticker): Range {
            if(publicData.values.containsKey(rangeKey)){
                return  publicData.values[rangeKey] as Range
            }
            val range = Range(window)
            publicData.values[rangeKey] = range
            return range
        }

        /**
         * Only a non-null drawable is cached, so a failed load is tried again by the next instance
         * whose lazy finishDrawable runs.
         */
        private fun loadFinishDrawable(publicData: StickerGroup.TouchState, item: SkewIcon): Drawable? {
            if(publicData.values.containsKey(finishKey)){
                return  publicData.values[finishKey] as Drawable
            }
            val drawable = publicData.windowGroup.loadDrawable( R.drawable.ic_finish_skew)
            drawable?.let { publicData.values[finishKey] = it }
            return drawable
        }
    }

    /**
     * Kind 1 is also the corner that iconType starts with, until onPress replaces it.
     */
    override fun getKind(): Int {
        return 1
    }

    /**
     * 当前icon的类型，非一旦创建始终保持一直，在编辑 和 退出编辑的过程中会发生变更
     */
    var iconType : Int = getKind()
    /**
     * Region the dragged corner may occupy, built from the other three corners. The corner must
     * stay on its starting side of the two edges that meet at the opposite corner and of the
     * diagonal that joins its neighbours. The lines and directions are lateinit, so initLines must
     * run before clampPoint or isInsideRange.
     */
    class Range(var window:IconSticker){
        lateinit var leftLine: Line // 直抵k点
        lateinit var centerLine :Line // 对角线
        lateinit var rightLine : Line // 直抵j点

        var minX : Float = 0f
        var maxX : Float = 0f
        var minY : Float = 0f
        var maxY : Float= 0f

        lateinit var direction : Vector2
        lateinit var leftDirection : Vector2
        lateinit var rightDirection : Vector2

       var leftSnap = true
        var centerSnap = true
        var rightSnap = true
        // clampPoint returns this same instance, so the next call overwrites it; callers read it
        // at once.
        val resultPoint = PointF()
        val leftPoint  = PointF()
        val centerPoint = PointF()
        val rightPoint = PointF()

        // Offset that initLines passes to Line.shiftBy for each of the three boundary lines.
        val unit = 1f

        // A point outside the region is first projected onto the diagonal. The projection is kept
        // if it falls within the box of leftPoint and rightPoint; otherwise the point is projected
        // onto the edge on the side it overshot, clamped to that edge's end point.
        fun clampPoint(x: Float, y: Float): PointF {
            if(isInsideRange(x, y)){
                resultPoint.set(x,y)
                return resultPoint
            }
            centerLine.projectInto(x,y,resultPoint)

            val tx = resultPoint.x
            val ty = resultPoint.y

            // 在范围内
            if(minX <= tx && tx <= maxX){
                if(minY <= ty && ty <= maxY){
                    return resultPoint
                }
            }

            // 进入左侧范围内
            if (direction.isSameDirection(tx - leftPoint.x,ty - leftPoint.y)){

                rightLine.projectInto(x,y,resultPoint)
                // x在右分割区域内
                if(rightDirection.isSameDirection(resultPoint.x - rightPoint.x,resultPoint.y - rightPoint.y)){
                    // 返回投影解
                }else{
                    // 超出范围
                    resultPoint.set(rightPoint)
                }
                return resultPoint
            }else{
                leftLine.projectInto(x,y,resultPoint)

                // x在左分割区域内
                if(leftDirection.isSameDirection(resultPoint.x - leftPoint.x,resultPoint.y - leftPoint.y)){
                    // 返回投影解

                }else{
                    // 超出范围
                    resultPoint.set(leftPoint)
                }
                return resultPoint
            }
        }

        // True only when the point is on the same side of all three lines as the dragged corner
        // was when initLines set the snap flags.
        fun isInsideRange(x: Float, y: Float): Boolean {
            if(leftLine.isAbove(x,y) == leftSnap){
                if(centerLine.isAbove(x,y) == centerSnap){
                    if(rightLine.isAbove(x,y) == rightSnap){
                        return true
                    }
                }
            }
            return false
        }

        // Walks the corners 0→2→3→1→0. In the srcPoints layout (0 top-left, 1 top-right, 2
        // bottom-left, 3 bottom-right) this goes around the rectangle's outline.
        fun mapIndexForward(index: Int):Int{
            return  when(index){
                0->  2
                1 -> 0
                2 -> 3
                3 -> 1
                else -> throw RuntimeException("not such type $index")
            }
        }

        fun signedUnit(flag :Boolean):Float{
            return  if(flag) unit else -unit
        }

        // Inverse of mapIndexForward: mapIndexBackward(mapIndexForward(i)) equals i for 0..3, and
        // any other index throws.
        fun mapIndexBackward(index: Int):Int{
            return  when(index){
                0->  1
                1 -> 3
                2 -> 0
                3 -> 2
                else -> throw RuntimeException("not such type $index")
            }
        }

        // For type 0 this gives left = 2, center = 3 (the corner opposite the dragged one) and
        // right = 1.
        fun initLines(type: Int) {
            val left = mapIndexForward(type)
            window.getCornerPoint(left,leftPoint)

            val center = mapIndexForward(left)
            window.getCornerPoint(center,centerPoint)

            val right = mapIndexForward(center)

            window.getCornerPoint(right,rightPoint)

           // cornerPoints[kType] >>边
            leftLine = Line.createThrough(leftPoint,centerPoint)

            // cornerPoints[mapIndexForward(kType)] >> 对角线
            centerLine = Line.createThrough(leftPoint,rightPoint)

            // cornerPoints[mapIndexBackward(kType)] >> 边
            rightLine = Line.createThrough(rightPoint,centerPoint)

            // The side tests use the dragged corner where it was before this drag, so the snap
            // flags record the side it must stay on.
            val targetPoint = window.getCornerPoint(type)

            // y[type] > y[others] >> is snap 上方 >> !line.isAbove ==false
            // !snap equals >> line.isAbove()
            leftSnap = leftLine.isAbove(targetPoint.x,targetPoint.y)
            centerSnap = centerLine.isAbove(targetPoint.x,targetPoint.y)
            rightSnap = rightLine.isAbove(targetPoint.x,targetPoint.y)

            // line shift
            leftLine = leftLine.shiftBy(signedUnit(leftSnap))
            centerLine = centerLine.shiftBy(signedUnit(centerSnap))
            rightLine = rightLine.shiftBy(signedUnit(rightSnap))

            // point shift
            leftLine.intersectInto(centerLine,leftPoint)
            leftLine.intersectInto(rightLine,centerPoint)
            rightLine.intersectInto(centerLine,rightPoint)

            // This box of the diagonal's ends lets clampPoint test whether a projection lies on
            // the segment. For example, leftPoint (10,100) and rightPoint (100,10) give x and y
            // both in 10..100.
            if(leftPoint.x < rightPoint.x){
                minX = leftPoint.x
                maxX = rightPoint.x
            }else{
                minX = rightPoint.x
                maxX = leftPoint.x
            }

            if(leftPoint.y < rightPoint.y){
                minY = leftPoint.y
                maxY = rightPoint.y
            }else{
                minY = rightPoint.y
                maxY = leftPoint.y
            }

            // direction runs along the diagonal from left to right; the other two run from the
            // opposite corner out along each edge.
            direction = Vector2(leftPoint,rightPoint)
            leftDirection = Vector2(centerPoint,leftPoint)
            rightDirection = Vector2(centerPoint,rightPoint)
        }
    }

    /**
     * While editing, a touch on the finish area at corner 3 plus the offset is claimed here and
     * this handle's listener is cleared. Other touches fall through to ShadowHandle.
     */
    override fun hitTest(x: Float, y: Float): Boolean {
       if(!editing){
           // 在非编辑状态下优先将事件分发下去
           return super.hitTest(x, y)
       }
       // 在编辑状态下优先完成编辑
       val cornerPoint = publicData.point
       // publicData.point is shared scratch space, and each call overwrites it.
       window.getCornerPoint(3,cornerPoint)

       if(isInside(x,y,cornerPoint.x + offsetX,cornerPoint.y + offsetY)){
           touchListener = null
           return true
       }

        return super.hitTest(x, y)
    }

    val range by lazy {
         getOrCreateRange(publicData, this, window)
    }

    val finishDrawable by lazy { loadFinishDrawable(publicData,this) }

    val shadowColor2 = Color.parseColor("#2A000000")

    val shadowDx2 = 0f
    val shadowDy2 = DensityUtil.dp(4)
    val shadowRadius2 = DensityUtil.dp(6)


    /**
     * Corners of the undistorted sticker as x,y pairs. Index 3, the top-right y, keeps the array's
     * default 0. The array is filled once at construction, from window.width and window.height at
     * that time.
     */
    private val srcPoints = FloatArray(window.corners.size).apply {
            //左上 右上 左下 右下
        //左上
        this[0] = 0f
        this[1] = 0f

        // 右上
        this[2] = window.width.toFloat()

        // 左下
        this[4] = 0f

        this[5] = window.height.toFloat()

        // 右下
        this[6] = window.width.toFloat()
        this[7] = window.height.toFloat()
    }


    override fun onDrag(
        icon: BaseHandle,
        x: Float,
        y: Float
    ) {

        // 点不在range矩形内，如何转换

       val pointF =  range.clampPoint(x,y)

        // iconType holds the kind recorded by onPress, used here as the corner index.
        window.setCorner(iconType,pointF.x,pointF.y)

        // Four point pairs give a perspective mapping of the upright rectangle onto the current
        // corners. publicData.matrix is a shared buffer, copied into window.matrix.
        publicData.matrix.setPolyToPoly(srcPoints,0,window.corners,0,4)
        window.matrix.set(publicData.matrix)
    }

    //////////// image 重绘


    override fun draw(icon: BaseHandle, canvas: Canvas, paint: Paint, drawRectF: RectF) {
        // 绘制shadow

        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.setShadowLayer(shadowRadius2,shadowDx2,shadowDy2,shadowColor2)

        // Every handle drawn through this renderer gets a shadowed white disc that fills its
        // drawRectF.
        canvas.drawCircle(drawRectF.centerX(),drawRectF.centerY(),drawRectF.width().div(2), paint)

        // reset
        paint.clearShadowLayer()

        // 绘制right image
        if (icon !is RotateHandle) {
            // Only a RotateHandle goes on to update the shared center and draw the finish button.
            return
        }

        // 更新中心点

        publicData.floatValues[0] = (bounds.centerX() + offsetX)
        publicData.floatValues[1] = (bounds.centerY() + offsetY)
        window.matrix.mapPoints(publicData.floatValues)

        // 编辑状态，才会存在finish业务check
        finishDrawable?.let{
            // The button is a box the size of drawRectF, centred on drawRectF's centre moved by
            // offsetX and offsetY.
            it.setBounds((drawRectF.centerX() + offsetX - drawRectF.width() * 0.5f).toInt(),
                    (drawRectF.centerY() + offsetY - drawRectF.height() * 0.5f).toInt(),
                    (drawRectF.centerX() + offsetX + drawRectF.width() * 0.5f).toInt(),
                    (drawRectF.centerY() + offsetY + drawRectF.height() * 0.5f).toInt())
            it.draw(canvas)
        }
    }

    /**
     * Only presses on a ShadowHandle choose a corner: the pressed handle's kind becomes iconType,
     * and the shared Range is rebuilt around that corner.
     */
    override fun onPress(icon: BaseHandle, x: Float, y: Float) {
        if(icon !is ShadowHandle)return
        iconType = icon.getKind()

        range.apply {
            // The cached Range may still point at the window of the instance that created it.
            this.window = this@SkewIcon.window
            this.initLines(iconType)
        }
    }

    // 事件分发
    override fun onTap(icon: BaseHandle, x: Float, y: Float) {
    }


    /**
     * Decides whether hitTest checks the finish area first, and whether onUp starts or stops
     * editing.
     */
    private var editing = false

    override fun onDown(x: Float, y: Float) {

    }

    override fun onMove(x: Float, y: Float) {

    }

    // 手指抬起时回调
    override fun onUp(x: Float, y: Float) {
        // Each tap-up flips editing on or off.
        if (editing) {
            stopEditing()
            return
        }
        startEditing()
    }

    fun stopEditing() {
        // A second call has no effect once editing is already off.
        if(!editing){
            return
        }

        editing = false
    //退出状态，responder变更为none
        for(handle in window.icons){
            handle.touchListener = null
            handle.renderer = null
        }
        // 进入非编辑
    }

    fun startEditing() {
        // 进入编辑状态
        editing = true

        // While editing, touches on every handle and its drawing are routed to this object,
        // including those of the corner handles.
        for(handle in window.icons){
            // 点击finish 需要
            handle.touchListener = this@SkewIcon
            handle.renderer = this@SkewIcon
        }
    }

    init {
        // 放置在窗口右上角
        moveCenterTo(bounds, window.width.toFloat(), 0f)
    }

}
