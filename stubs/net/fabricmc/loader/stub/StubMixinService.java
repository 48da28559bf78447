// Stand-in: the Fabric loader's Mixin service.
package net.fabricmc.loader.stub;

import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.ReEntranceLock;

public final class StubMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider {
    /**
     * Classes are found through the system class loader, where Fabric's service uses its own Knot
     * class loader.
     */
    static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private final ReEntranceLock lock = new ReEntranceLock(1);
    private IMixinTransformerFactory factory;

    // Mixin's transformer: the factory may create only one.
    IMixinTransformer createTransformer() { return factory.createTransformer(); }

    public String getName() { return "GlazedMenuStub"; }
    public boolean isValid() { return true; }
    public void prepare() {}
    public Phase getInitialPhase() { return Phase.PREINIT; }
    public void offer(IMixinInternal internal) { if (internal instanceof IMixinTransformerFactory f) factory = f; }
    public void init() {}
    public void beginPhase() {}
    public void checkEnv(Object bootSource) {}
    public ReEntranceLock getReEntranceLock() { return lock; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    public String getSideName() { return "CLIENT"; }
    public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
    public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_25; }
    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, false); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

    public ClassNode getClassNode(String name, boolean run) throws ClassNotFoundException, IOException {
        return getClassNode(name, run, 0);
    }

    /**
     * The run flag is ignored: the bytes come straight from the class file without going through
     * other transformers.
     */
    public ClassNode getClassNode(String name, boolean run, int flags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            var node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    // Mixin's log: warnings and errors only.
    public ILogger getLogger(String name) {
        return new LoggerAdapterConsole(name) {
            public void log(Level level, String message, Object... args) {
                if (level.compareTo(Level.WARN) <= 0) super.log(level, message, args);
            }

            public void log(Level level, String message, Throwable t) {
                if (level.compareTo(Level.WARN) <= 0) super.log(level, message, t);
            }
        };
    }
}
