/*
 * Declares an empty package-private class with no members.
 */
package me.garsavio.diabetes.fragment;

class GlucoseFragment$1
{
}
