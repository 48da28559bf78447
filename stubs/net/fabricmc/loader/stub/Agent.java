// Stand-in: the Fabric loader, a Java agent that boots Mixin and runs entrypoints.
package net.fabricmc.loader.stub;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import net.fabricmc.api.ClientModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {
    private static final List<String> CLIENT = new ArrayList<>();
    private static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    // What the transformer threw: the JVM would swallow it and load the class unpatched.
    public static List<Throwable> errors() { return ERRORS; }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StubMixinService.class.getName());
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(r).getAsJsonObject();
                if (mod.has("entrypoints")) {
                    mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(e -> CLIENT.add(e.getAsString()));
                }
                // Entries are read as plain strings here, while fabric.mod.json also allows object
                // entries for entrypoints and mixins, which getAsString rejects.
                if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> Mixins.addConfiguration(e.getAsString()));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixin = ((StubMixinService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                // Only the game's classes are mixin targets.
                if (name == null || !name.startsWith("net/minecraft/") && !name.startsWith("com/mojang/")) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = mixin.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    t.printStackTrace();
                    ERRORS.add(t);
                    return null;
                }
            }
        });
    }

    public static synchronized void startClient() {
        if (started) return;
        started = true;
        for (String name : CLIENT) {
            try {
                ((ClientModInitializer) Class.forName(name, true, StubMixinService.LOADER).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start entrypoint " + name, e);
            }
        }
    }
}
