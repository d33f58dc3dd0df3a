// Stand-in for Minecraft's folder pack: reads pack.mcmeta and <assets|data>/<namespace>/<path> from a real folder.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources extends AbstractPackResources {
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        super(name, isBuiltin);
        this.root = root;
    }

    private static IoSupplier<InputStream> open(Path file) {
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        return open(root.resolve(String.join("/", elements)));
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType packType, ResourceLocation location) {
        return open(root.resolve(packType.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }

    @Override
    public void m_8031_(PackType packType, String namespace, String path, ResourceOutput resourceOutput) {
        Path namespaceDir = root.resolve(packType.m_10305_()).resolve(namespace);
        Path dir = namespaceDir.resolve(path);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> resourceOutput.accept(
                    new ResourceLocation(namespace, namespaceDir.relativize(file).toString().replace('\\', '/')),
                    open(file)));
        } catch (IOException e) {
            // Walk failures are rethrown here; Minecraft logs them and lists nothing more.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.m_10305_());
        if (Files.isDirectory(dir)) {
            try (Stream<Path> children = Files.list(dir)) {
                // Every directory name is taken as a namespace here; Minecraft skips names that
                // are not valid namespaces.
                children.filter(Files::isDirectory).forEach(child -> namespaces.add(child.getFileName().toString().replace("/", "")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return namespaces;
    }

    @Override
    public void close() {
    }
}
