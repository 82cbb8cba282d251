package com.talvetra.momo.video.model;

/** A video that the album hands on. */
public class Video {
}
