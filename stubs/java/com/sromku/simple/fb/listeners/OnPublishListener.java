// Stand-in for the Simple Facebook library (not the real library): answered with the new post's id.
package com.sromku.simple.fb.listeners;

public class OnPublishListener extends OnActionListener<String> {
}
