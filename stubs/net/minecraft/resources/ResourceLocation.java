// Stand-in for net.minecraft.resources.ResourceLocation: a namespaced id "ns:path".
package net.minecraft.resources;

public class ResourceLocation {
    public final String namespaceStr;
    public final String pathStr;

    /**
     * Neither constructor checks characters, unlike the real class, which throws on an invalid
     * namespace or path.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespaceStr = namespace;
        this.pathStr = path;
    }

    /** "ns:path"; without a colon the namespace is minecraft. */
    public ResourceLocation(String id) {
        int i = id.indexOf(':');
        this.namespaceStr = i < 0 ? "minecraft" : id.substring(0, i);
        this.pathStr = i < 0 ? id : id.substring(i + 1);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespaceStr.equals(namespaceStr) && r.pathStr.equals(pathStr);
    }
    @Override public int hashCode() { return 31 * namespaceStr.hashCode() + pathStr.hashCode(); }
    @Override public String toString() { return namespaceStr + ":" + pathStr; }
}
