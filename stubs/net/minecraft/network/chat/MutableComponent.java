// Stand-in for the game's text component, not Minecraft itself: a translatable one shows the text
// that the loaded language files give its key.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(translatable ? Main.LANGUAGE.getOrDefault(contents, contents) : contents);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents, translatable);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The format is ignored here; in the game it is added to this component's style.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }
}
