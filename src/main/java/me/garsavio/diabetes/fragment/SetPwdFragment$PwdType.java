/*
 * Names the three password flows; SetPwdFragment picks one by matching its tag.
 */
package me.garsavio.diabetes.fragment;

public enum SetPwdFragment$PwdType
{
  SET_PWD,
  MODIFY_PWD,
  FORGET_PWD
}
