package com.ixbetia.golfsense.ui;

// Which side of a list row is currently swiped open.
enum SwipeState2 {
   leftView, rightView, nomarlView
}
