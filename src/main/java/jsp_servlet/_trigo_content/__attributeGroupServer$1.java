/*
 * Declares an empty package-private class with no members or behaviour.
 */
package jsp_servlet._trigo_content;

class __attributeGroupServer$1 {}
