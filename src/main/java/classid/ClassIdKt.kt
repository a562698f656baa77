package classid

/**
 * Each of these builds a ClassId in a fixed package with this string as the short name, unchanged,
 * so equal strings give equal ids.
 */
internal fun String.cloneClassId(): ClassId = ClassId(StandardClassIds.b(), Name.identifier(this))

internal fun String.mutableClassId(): ClassId = ClassId(StandardClassIds.d(), Name.identifier(this))

internal fun String.functionClassId(): ClassId = ClassId(StandardClassIds.g(), Name.identifier(this))

internal fun String.suspendFunctionClassId(): ClassId = ClassId(StandardClassIds.c(), Name.identifier(this))

internal fun String.enumEntryClassId(): ClassId = ClassId(StandardClassIds.e(), Name.identifier(this))

internal fun String.builtInNameId(): ClassId = ClassId(StandardClassIds.f(), Name.identifier(this))

// Swaps keys and values.
internal fun <K, V> Map<K, V>.invertMap(): Map<V, K> = entries.associate { (key, value) -> value to key }

// Appends the array class's short name to this name, in the array class's package.
internal fun Name.primitiveArrayClassId(): ClassId =
  ClassId(StandardClassIds.a().f(), Name.identifier(j() + StandardClassIds.a().h().j()))

internal fun String.nullableClassId(): ClassId = ClassId(StandardClassIds.h(), Name.identifier(this))

/**
 * The receiver becomes the short name as it is, with nothing added before or after it.
 */
internal fun String.arrayClassId(): ClassId = ClassId(StandardClassIds.i(), Name.identifier(this))

// Prefixes the short class name with "U".
internal fun ClassId.unsignedClassId(): ClassId = ClassId(StandardClassIds.g(), Name.identifier("U" + h().j()))
