/*
 * Argument passed to navigate: left moves to older swings, right to newer swings.
 */
package com.ixbetia.golfsense.ui;

enum SwipeDirection
{
  left,
  right
}
