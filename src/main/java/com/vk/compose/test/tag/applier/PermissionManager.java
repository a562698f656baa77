/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.vk.compose.test.tag.applier;

public final class PermissionManager {

}
