// Stand-in for the Simple Facebook library (not the real library): answered with a page of videos.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Video;

import java.util.List;

public class OnVideosListener extends OnActionListener<List<Video>> {
}
