/*
 * Stand-in for the Unity engine's IUnityPlayerLifecycleEvents (com.unity3d.player): the callbacks
 * the player makes to its host activity. The real interface ships inside Unity's exported project.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
