package com.brirevan.component.api.videocall;

public interface IVideoCallComponent {
    /**
     * Fully qualified class name of the video call component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.VideoCallComponent";
}
