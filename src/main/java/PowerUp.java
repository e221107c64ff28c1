/*
 * Models a pickup item that flies across the play field, reflecting off the walls a limited number
 * of times, and applies its effect to the shared hero and game counters when it touches the hero.
 * Each update moves it, cycles the weapon kinds, reflects it, tests for pickup and then tests the
 * bounds. Bomb pickups stay visible as blinking amount text for a short time after being
 * collected, and all other kinds disappear at once.
 */
import javax.microedition.lcdui.Graphics;

public final class PowerUp extends GameObject {
   /**
    * This is the value granted on pickup: health, lives or bombs added, and also the number shown
    * after a bomb pickup.
    */
   int amount;
   int ticks = 0;
   /**
    * While the item flies, this counts the wall reflections it has left; in state 2 it is reused
    * as the countdown of frames for the text.
    */
   byte bounces = 0;
   int sides;

   public PowerUp(int x, int y, int kind, int amount) {
      this.x = x;
      this.y = y;
      this.sides = 15;
      this.state = 1;
      // Positions are in hundredths of a pixel. The item starts moving toward the middle of the
      // 24000-wide field, so one spawned at x 15000 gets speedX -300.
      this.speedX = (short)(x > 12000?-300:300);
      this.speedY = (short)(Game.nextRandom() % 2 == 0?-300:300);
      this.bounces = 6;
      this.amount = amount;
      this.kind = (byte)kind;
      switch(kind) {
      case 0:
         this.offsetX = 700;
         this.offsetY = 700;
         return;
      case 1:
         this.offsetX = 400;
         this.offsetY = 700;
         return;
      case 2:
         this.offsetX = 600;
         this.offsetY = 600;
         return;
      case 3:
         this.offsetX = 600;
         this.offsetY = 600;
         // Kinds 3 and 4 drift straight left without bouncing and check only the left side.
         this.speedX = -200;
         this.speedY = 0;
         this.bounces = 0;
         this.sides = 1;
         return;
      case 4:
         this.offsetX = 400;
         this.offsetY = 300;
         this.speedX = -200;
         this.speedY = 0;
         this.bounces = 0;
         this.sides = 1;
         return;
      case 5:
      // Kinds 5 to 7 share one size and keep the six-bounce setup made above.
      case 6:
      case 7:
         this.offsetX = 900;
         this.offsetY = 900;
      default:
      }
   }

   public final void render(Graphics graphics, Drawable sprite) {
      if(this.state == 2) {
         // collected bombs show their amount as blinking text
         graphics.setClip(this.x / 100, (this.y - this.offsetY) / 100, 40, 26);
         // The text alternates red and yellow each frame.
         graphics.setColor(Game.frameCounter % 2 == 0?16711680:16776960);
         graphics.drawString(String.valueOf(this.amount), this.x / 100, (this.y - this.offsetY) / 100, Graphics.TOP | Graphics.LEFT);
      } else {
         sprite.draw(graphics, this.x / 100, this.y / 100);
      }
   }

   public final void update() {
      // Only kinds 3 and 4 reach state 2, and the countdown starts at 10, so the amount is shown
      // for ten updates before removal.
      if(this.state == 2) {
         --this.bounces;
         if(this.bounces == 0) {
            this.state = 0;
            return;
         }
      } else {
         this.x += this.speedX;
         this.y += this.speedY;
         ++this.ticks;
         // Kinds 5, 6 and 7 rotate every 20 updates, so the sub-weapon that applyEffect grants
         // depends on when the hero touches the item.
         if(this.ticks % 20 == 0) {
            if(this.kind == 5) {
               this.kind = 6;
            } else if(this.kind == 6) {
               this.kind = 7;
            } else if(this.kind == 7) {
               this.kind = 5;
            }
         }

         // Each wall hit reflects the matching speed and uses up one bounce, and a corner can use
         // up two in one update. At zero the item stops reflecting, flies off the field and is
         // removed by isOutOfBoundsSides.
         if(this.bounces > 0) {
            if(this.x - this.offsetX <= 0) {
               this.speedX = (short)Math.abs(this.speedX);
               --this.bounces;
            }

            if(this.x + this.offsetX >= 24000) {
               this.speedX = (short)(-Math.abs(this.speedX));
               --this.bounces;
            }

            if(this.y - 2000 <= 0) {
               this.speedY = (short)Math.abs(this.speedY);
               --this.bounces;
            }

            if(this.y + 1000 >= 32000) {
               this.speedY = (short)(-Math.abs(this.speedY));
               --this.bounces;
            }
         }

         // Pickup is tested before the bounds check, so an item that touches the hero at the edge
         // is still collected.
         if(this.applyEffect()) {
            if(this.kind != 3 && this.kind != 4) {
               this.state = 0;
            } else {
               this.state = 2;
               this.bounces = 10;
            }
         }

         if(this.isOutOfBoundsSides(this.sides)) {
            this.state = 0;
            return;
         }
      }

   }

   private boolean applyEffect() {
      // Nothing is picked up while the hero's state is 0 or 6.
      if(Game.hero.state != 0 && Game.hero.state != 6) {
         if(super.collidesWith(Game.hero)) {
            switch(this.kind) {
            case 0:
               // Health is capped at 30 and the energy is set to twice it: health 25 plus amount
               // 10 gives 30 and heroEnergy 60.
               Game.hero.health += this.amount;
               if(Game.hero.health > 30) {
                  Game.hero.health = 30;
               }

               Game.heroEnergy = (byte)(Game.hero.health * 2);
               break;
            case 1:
               // Only the count before the pickup is checked, so 4 lives plus an amount of 2 ends
               // at 6.
               if(Game.lives < 5) {
                  Game.lives += this.amount;
               }
               break;
            case 2:
               Game.hero.upgradeWeapon();
               break;
            case 3:
            case 4:
               Game.bombCount += this.amount;
               break;
            case 5:
               Game.subWeapon = 1;
               Game.hero.updatePartStats();
               break;
            case 6:
               Game.subWeapon = 2;
               Game.hero.updatePartStats();
               break;
            case 7:
               // Kind 7 also starts a 120-update shield timer and, unlike kinds 5 and 6, does not
               // refresh the hero's part stats.
               Game.subWeapon = 3;
               Game.shieldTime = 120;
            }

            // Any collision returns true, even for a kind with no case, and that ends the item's
            // flight.
            return true;
         }

         return false;
      }

      return false;
   }
}
