/*
 * Declares only the param1 and param2 argument keys, private to this file.
 */
package review.flipkart.amazon.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
