package annotation

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.h0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import classid.b_2

internal object RepeatableAnnotationSupport {
    /**
     * Class ids of the annotations treated as repeatable, built once into a set so lookups are
     * membership checks.
     */
    val repeatableAnnotations =
            listOf(
                            JvmAnnotationNames.a,
                            JvmAnnotationNames.l,
                            JvmAnnotationNames.m,
                            JvmAnnotationNames.d_3,
                            JvmAnnotationNames.f_2,
                            JvmAnnotationNames.i
                    )
                    .mapTo(mutableSetOf()) { b_2.d.c(it) }

    val repeatableAnnotationContainer = b_2.d.c(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * True only if the class carries an annotation whose class id equals h0_2.a.a(). The visitor
     * cannot return a value, so it writes the answer through a BooleanRef.
     */
    fun isRepeatableContainer(klass: KotlinJvmBinaryClass): Boolean {
        val result = Ref.BooleanRef()
        klass.loadClassAnnotations(RepeatableAnnotationVisitor(result), null)
        return result.element
    }

    private class RepeatableAnnotationVisitor(private val result: Ref.BooleanRef) :
            KotlinJvmBinaryClass.AnnotationVisitor {
        override fun visitAnnotation(
                classId: b_2,
                source: SourceElement
        ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            if (classId == h0_2.a.a()) {
                result.element = true
            }
            // Returning null skips the annotation's arguments, because only its class id matters.
            return null
        }

        override fun visitEnd() {}
    }
}
