// Stand-in for Minecraft's ComponentType (class_9331): an item stack component and its codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public record class_9331<T>(class_2960 id, Codec<T> codec) { }
