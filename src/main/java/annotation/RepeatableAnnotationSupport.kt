/*
 * Holds class ids taken from Kotlin reflection internals and tests whether a compiled class is a
 * repeatable annotation container. isRepeatableContainer hands a private visitor to
 * loadClassAnnotations. The visitor sets a shared BooleanRef when it meets the container
 * meta-annotation and returns null for every annotation.
 */
package annotation

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

internal object RepeatableAnnotationSupport {
    /**
     * Six fully qualified names are turned into top-level class ids and collected into a mutable
     * set, which drops any duplicates.
     */
    val repeatableAnnotations =
            listOf(
                            JvmAnnotationNames.METADATA_FQ_NAME,
                            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
                            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
                            JvmAnnotationNames.TARGET_ANNOTATION,
                            JvmAnnotationNames.RETENTION_ANNOTATION,
                            JvmAnnotationNames.DOCUMENTED_ANNOTATION
                    )
                    .mapTo(mutableSetOf()) { ClassId.topLevel(it) }

    /**
     * Wraps REPEATABLE_ANNOTATION as a top-level class id, in the same way as the set above.
     */
    val repeatableAnnotationContainer = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * True only if the class carries an annotation whose class id equals JvmAbi.REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION. The visitor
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
                classId: ClassId,
                source: SourceElement
        ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            // Only a match writes the flag and nothing clears it, so a single matching annotation
            // makes the result true whatever order the annotations come in.
            if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
                result.element = true
            }
            // Null supplies no argument visitor, so the annotation's arguments are not inspected.
            return null
        }

        override fun visitEnd() {}
    }
}
