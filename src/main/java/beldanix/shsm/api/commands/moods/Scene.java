package beldanix.shsm.api.commands.moods;

public class Scene {
}
