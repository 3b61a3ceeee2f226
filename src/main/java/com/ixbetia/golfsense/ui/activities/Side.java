/*
 * Enum of the two sides, left and right.
 */
package com.ixbetia.golfsense.ui.activities;

enum Side
{

							left,
							right
}
