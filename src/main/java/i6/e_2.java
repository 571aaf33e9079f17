package i6;

/**
 * The first part of the file helpers that f_2 and b_2 build on; it adds no members.
 */
abstract class e_2 {
}
