/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.prisario.photoeditor.fragment.pager;

public abstract class AbstractTypePager {
}
