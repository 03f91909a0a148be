// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Breeding state only: a negative age is a baby, love lasts 600 ticks. No AI. */
public abstract class Animal extends LivingEntity {
    private int age;
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public boolean isBaby() { return age < 0; }
    public boolean canFallInLove() { return inLove <= 0; }
    public boolean isInLove() { return inLove > 0; }
    /**
     * The player is ignored here; the game records who caused the love.
     */
    public void setInLove(Player player) { inLove = 600; }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
        if (inLove > 0) inLove--;
    }
}
