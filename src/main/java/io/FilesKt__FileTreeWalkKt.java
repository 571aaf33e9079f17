package io;

/**
 * The first part of the file helpers that FilesKt__UtilsKt and FilesKt build on; it adds no members.
 */
abstract class FilesKt__FileTreeWalkKt {
}
