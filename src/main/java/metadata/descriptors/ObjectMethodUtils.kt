package metadata.descriptors

/*
 * True when the first value parameter is typed as the class java.lang.Object.
 */
private fun isDeclaredInAny(function: Function): Boolean =
    (function.valueParameters.firstOrNull()?.type as? TypeProjection)?.outerClass
        ?.let { it as? ClassDef }
        ?.fqName
        ?.asString() == "java.lang.Object"


/* Matches equals(Object), hashCode() and toString() by name and parameters. */
private fun isObjectMethodSignature(function: Function): Boolean {
    // equals is matched only on its first parameter's type; hashCode and toString only when they
    // take no parameters.
    return when (function.name.asString()) {
        "equals" -> isDeclaredInAny(function)
        "hashCode", "toString" -> function.valueParameters.isEmpty()
        else -> false
    }
}

/* True for an Object method signature on a member whose containing class has the isExpect flag set. */
fun Symbol.isObjectMethodOverride(): Boolean {
    // Members of classes without isExpect return false before the signature is examined.
    return containingClass.isExpect &&
            this is Function && isObjectMethodSignature(this)
}
