// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Position, motion and the plain physics of HOST: gravity 0.04, landing on the top face of any
 * block with a collision shape, drag 0.98 (0.6 * 0.98 on the ground). No horizontal collisions.
 */
public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean shiftKeyDown;
    private Pose pose = Pose.STANDING;
    private final CompoundTag persistentData = new CompoundTag();
    public boolean hasImpulse;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The box comes only from the type's size, so a CROUCHING pose keeps full height here, whereas
     * the game shrinks a crouching player to 1.5 blocks.
     */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /**
     * In the game, Entity.tick itself applies no gravity or movement, which come from subclasses
     * such as the living entity's travel step or the item entity's own tick; here every entity
     * falls and slides in this method.
     */
    public void tick() {
        if (!onGround) deltaMovement = deltaMovement.add(0.0, -0.04, 0.0);
        double nextY = y + deltaMovement.y();
        setPos(x + deltaMovement.x(), y, z + deltaMovement.z());
        onGround = false;
        if (deltaMovement.y() <= 0.0) {
            // The highest block top between the old and the new feet height stops the fall.
            for (int blockY = (int) Math.floor(y) - 1; blockY >= (int) Math.ceil(nextY - 1.0) && !onGround; blockY--) {
                if (collidesAt(blockY)) {
                    nextY = blockY + 1;
                    onGround = true;
                }
            }
        }
        y = nextY;
        double drag = onGround ? 0.6 * 0.98 : 0.98;
        deltaMovement = new Vec3(deltaMovement.x() * drag, onGround ? 0.0 : deltaMovement.y(), deltaMovement.z() * drag);
    }

    private boolean collidesAt(int blockY) {
        AABB box = getBoundingBox();
        for (int bx = (int) Math.floor(box.minX); bx < box.maxX; bx++) {
            for (int bz = (int) Math.floor(box.minZ); bz < box.maxZ; bz++) {
                BlockPos pos = new BlockPos(bx, blockY, bz);
                if (!level.getBlockState(pos).getCollisionShape(level, pos, CollisionContext.of(this)).isEmpty()) return true;
            }
        }
        return false;
    }
}
