/*
 * Describes a reflected class of type T: its modifier flags, names, nested classes, members,
 * constructors, supertypes and sealed subclasses. It combines HasMembers, Annotated and Tagged, so
 * a ReflectClass can also serve as the classifier of a ReflectType. Generic bounds tie results to
 * T: constructors are ReflectFunction<T>, sealed subclasses are ReflectClass<? extends T>, and
 * getObjectInstance returns a nullable T.
 */
package reflect;

import org.jetbrains.annotations.NotNull;

public interface ReflectClass<T> extends reflect.HasMembers, reflect.Annotated, reflect.Tagged {

    boolean isAbstract();

    boolean isCompanion();

    boolean isData();

    boolean isFinal();

    boolean isFun();

    boolean isInner();

    /**
     * The simple name and the qualified name are both nullable, so code that prints or keys by
     * name must handle null.
     */
    @org.jetbrains.annotations.Nullable
    java.lang.String getSimpleName();

    @org.jetbrains.annotations.Nullable
    java.lang.String getQualifiedName();

    @NotNull
    java.util.Collection<reflect.ReflectClass<?>> getNestedClasses();

    boolean isSealed();

    @org.jetbrains.annotations.Nullable
    T getObjectInstance();

    boolean isOpen();

    @java.lang.Override
    @NotNull
    java.util.Collection<reflect.Callable<?>> getMembers();

    @org.jetbrains.annotations.Nullable
    kotlin.reflect.KVisibility getVisibility();

    @NotNull
    java.util.List<reflect.TypeParameter> getTypeParameters();

    /**
     * Redeclaring equals and hashCode adds no obligation, because every class inherits both from
     * Object; here they are restated with a nullable parameter.
     */
    @java.lang.Override
    boolean equals(@org.jetbrains.annotations.Nullable
    java.lang.Object other);

    @java.lang.Override
    int hashCode();

    boolean isValue();

    @NotNull
    java.util.Collection<reflect.ReflectFunction<T>> getConstructors();

    /**
     * Supertypes come back as ReflectTypes rather than ReflectClasses, so each one keeps its
     * nullability mark and type arguments.
     */
    @NotNull
    java.util.List<reflect.ReflectType> getSupertypes();

    @NotNull
    java.util.List<reflect.ReflectClass<? extends T>> getSealedSubclasses();

    /**
     * The parameter is nullable, so null is a permitted argument.
     */
    @kotlin.SinceKotlin(version = "1.1")
    boolean isInstance(@org.jetbrains.annotations.Nullable
    java.lang.Object value);

    public static final class ReflectClassKt {
        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11J() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11K() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11L() {
        }

        @kotlin.SinceKotlin(version = "1.5")
        public static void markSince15M() {
        }

        @kotlin.SinceKotlin(version = "1.3")
        public static void markSince13A() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11B() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11C() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11D() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11E() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11F() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11G() {
        }

        @kotlin.SinceKotlin(version = "1.1")
        public static void markSince11H() {
        }

        @kotlin.SinceKotlin(version = "1.4")
        public static void markSince14I() {
        }
    }
}
