/*
 * Extends Error rather than Exception, so catch blocks for Exception do not intercept it, and it
 * carries a default message when none is given.
 */
package stdlib

class OperationNotImplementedError(message: String = "An operation is not implemented.") : Error(message)
