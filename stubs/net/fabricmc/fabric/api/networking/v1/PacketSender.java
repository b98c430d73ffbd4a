// Stand-in for Fabric API's PacketSender, not Fabric itself.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
