// Stand-in for Fabric Loader's launcher: a Java agent that applies the mods' mixins with the real
// Mixin library, with no mod loader around it.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class MixinAgent {
	public static void premain(String args, Instrumentation instrumentation) {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (String config : FabricLoaderImpl.readModJson().mixins()) Mixins.addConfiguration(config);
		MixinService.toDefaultPhase();
		IMixinTransformer transformer = MixinService.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || name.matches("(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb|com/google|org/junit|org/apache/maven|org/opentest4j|org/slf4j)/.*")) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM swallows what a transformer throws.
					t.printStackTrace();
					return null;
				}
			}
		});
	}
}
