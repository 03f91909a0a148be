// Stand-in for the loader's interface of this name: a marker for extensions a mod registers on its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
