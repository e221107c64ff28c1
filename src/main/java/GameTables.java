/*
 * Holds fixed game data and small helpers used across the game: menu and help text looked up by
 * index, a quarter-wave sine table with sin and cos built on it, per-stage wave tables, and one
 * routine that reads or writes a single record in a named RecordStore. All members are static, so
 * callers use the class directly and share the mutable start values.
 */
import javax.microedition.rms.RecordStore;

public final class GameTables {
   /**
    * These two are public and not final, so other code can change the starting values at run time.
    */
   public static byte defaultLives = 3;
   public static byte defaultSpeed = 1;
   public static final byte[] sequence = new byte[]{0, 1, 2, 3, 4, 5};
   /**
    * Entries are reached only by position through label(); some are empty strings and one holds
    * the whole multi-line help text with embedded newlines.
    */
   private static final String[] labels = new String[]{"新游戏", "继续游戏", "排行榜", "游戏设置", "帮助说明", "退出", "", "游戏说明：\n梦幻大陆是一个快乐富饶的大陆，勇士豆子先生一直负责维护着梦幻大陆的安全。某日专爱搞破坏的摇头集团绑架了公主要挟国王交出王位，豆子先生出动了，打击摇头集团，解救被扣押的公主。\n\n游戏规则：\n分为三关，是三个不同的国家。每关都有1个关底，随着场景的变化，难度也会逐渐增加，三个关底都打通，则游戏通关，取得胜利。\n\n操作说明：\n导航键上下左右键和数字键盘2、8、4、6键控制上下左右，数字键盘9键为施放保险。\n\n左软键：返回主菜单\n右软键：暂停/继续", "俘虏的公主", "使用规则", "操作方法", "按任意键继续", "......1游戏简介具体内容", "......2使用规则具体内容", "......3操作方法具体内容", "通关", "返回", "声音", "请稍候...", "确定", "胜利", "请输入姓名", "难度", "易", "难", "开", "关", "", ""};
   // sine of 0..90 degrees, scaled by 10000
   private static final short[] sinTable = new short[]{0, 175, 349, 524, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2249, 2419, 2588, 2756, 2924, 3090, 3255, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6156, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336, 9397, 9455, 9511, 9563, 9612, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9902, 9925, 9945, 9962, 9976, 9986, 9994, 9998, 10000};
   /**
    * Only the outer reference is final, so the three rows of seven values can still be changed
    * element by element.
    */
   public static final short[][] stageData = new short[][]{{1, 0, 1, 195, 2, 252, 3}, {0, 0, 4, 22, 1, 218, 2}, {0, 0, 1, 105, 2, 143, 4}};

   /**
    * There is no bounds check, so an index outside the labels array throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final String label(int index) {
      return labels[index];
   }

   /**
    * Angles are whole degrees, and the 91-entry table is mirrored into the other three quadrants:
    * sin(200) takes the third branch and returns -sinTable[20], which is -3420.
    */
   public static final short sin(int angle) {
      // Only angles above 360 are reduced; 360 itself reaches the last branch and reads
      // sinTable[0], which is 0.
      if(angle > 360) {
         angle %= 360;
      }

      if(angle < 180) {
         return angle < 90?sinTable[angle]:sinTable[180 - angle];
      } else if(angle < 270) {
         return (short)(-sinTable[angle - 180]);
      } else {
         return (short)(-sinTable[360 - angle]);
      }
   }

   /**
    * This uses cos(a) = sin(90 - a) on the same table: cos(120) returns -sinTable[30] = -5000, and
    * cos(300) returns sinTable[30] = 5000.
    */
   public static final short cos(int angle) {
      if(angle > 360) {
         angle %= 360;
      }

      if(angle < 180) {
         return angle < 90?sinTable[90 - angle]:(short)(-sinTable[angle - 90]);
      } else if(angle < 270) {
         return (short)(-sinTable[270 - angle]);
      } else {
         return sinTable[angle - 270];
      }
   }

   // Reads record 1 when read is true, otherwise replaces the store's contents with data.
   public static final byte[] readWriteRecord(boolean read, byte[] data, String storeName) {
      byte[] result = null;
      // A write with no data returns null before the store is touched.
      if(data == null && !read) {
         return null;
      } else {
         if(!read) {
            try {
               // The store is deleted first so that it reopens empty and a write normally creates
               // record 1 through addRecord; setRecord runs only if this delete failed. Failures
               // such as a store that does not exist yet are ignored.
               RecordStore.deleteRecordStore(storeName);
            } catch (Exception e) {
               ;
            }
         }

         RecordStore store = null;
         try {
            // Because createIfNecessary is true, a read also creates the store, and reading an
            // empty store returns null.
            if((store = RecordStore.openRecordStore(storeName, true)).getNumRecords() == 0) {
               if(!read) {
                  store.addRecord(data, 0, data.length);
               }
            } else if(read) {
               result = store.getRecord(1);
            } else {
               store.setRecord(1, data, 0, data.length);
            }
         } catch (Exception e) {
            // Every record-store error is swallowed: a failed read gives null, and a failed write
            // looks the same to the caller as a successful one.
            ;
         } finally {
            // Closed also when a call above throws, so that a later delete of the store works.
            try {
               if(store != null) {
                  store.closeRecordStore();
               }
            } catch (Exception e) {
               ;
            }
         }

         return result;
      }
   }

   /**
    * Builds a new array on each call for stage 1, 2 or 3, and returns null for any other value.
    * Each wave is a one-element array followed by entries of three or four bytes, and the last
    * wave of each stage starts with 50 and has one entry.
    */
   public static byte[][][] loadStage(int stage) {
      byte[][][] waves = null;
      switch(stage) {
      case 1:
         waves = new byte[][][]{{{30}, {0, 4, 0}}, {{20}, {1, 20, -1}}, {{20}, {10, 1, 8}}, {{20}, {2, 1, 5}, {3, 1, 5, 1}, {4, 1, 4, 2}, {5, 1, 5, 3}, {6, 1, 4, 4}, {7, 1, 5, 5}}, {{20}, {10, 1, 6}}, {{20}, {0, 30, -1}}, {{20}, {10, 1, 8}}, {{20}, {11, 3, 1}, {12, 3, 1}}, {{20}, {8, 4, 1}, {9, 4, 2}}, {{20}, {10, 1, 8}}, {{20}, {11, 3, 5}, {12, 3, 1}}, {{20}, {0, 30, -1}}, {{20}, {10, 1, 6}}, {{20}, {7, 1, 7}, {6, 1, 3, 2}, {5, 1, 7, 2}, {4, 1, 3, 3}, {3, 1, 2, 4}, {2, 1, 2, 5}}, {{20}, {11, 3, 2}, {12, 3, 2}}, {{20}, {10, 1, 8}}, {{50}, {21, 1, 11}}};
         break;
      case 2:
         waves = new byte[][][]{{{20}, {11, 3, 2}, {12, 3, 2}}, {{20}, {0, 20, -1}}, {{20}, {7, 1, 7}, {6, 1, 3, 2}, {5, 1, 7, 2}, {4, 1, 3, 3}, {3, 1, 2, 4}, {2, 1, 2, 5}}, {{20}, {10, 1, 6}}, {{20}, {8, 4, 1}, {9, 4, 2}}, {{20}, {1, 20, -1}}, {{20}, {10, 1, 8}}, {{20}, {11, 3, 2}, {12, 3, 2}}, {{20}, {8, 4, 0}, {9, 4, 0}}, {{20}, {2, 1, 5}, {3, 1, 5, 1}, {4, 1, 4, 2}, {5, 1, 5, 3}, {6, 1, 4, 4}, {7, 1, 5, 5}}, {{20}, {10, 1, 8}}, {{20}, {1, 20, -1}}, {{20}, {11, 3, 2}, {12, 3, 2}}, {{20}, {10, 1, 6}}, {{20}, {8, 4, 1}, {9, 4, 2}}, {{20}, {1, 10, -1}}, {{20}, {2, 1, 5}, {3, 1, 5, 1}, {4, 1, 4, 2}, {5, 1, 5, 3}, {6, 1, 4, 4}, {7, 1, 5, 5}}, {{20}, {10, 1, 6}}, {{20}, {0, 4, -1}}, {{50}, {22, 1, 12}}};
         break;
      case 3:
         waves = new byte[][][]{{{30}, {1, 20, -1}}, {{20}, {10, 1, 6}}, {{20}, {8, 4, 1}, {9, 4, 2}}, {{20}, {10, 1, 8}}, {{20}, {2, 1, 5}, {3, 1, 5, 1}, {4, 1, 4, 2}, {5, 1, 5, 3}, {6, 1, 4, 4}, {7, 1, 5, 5}}, {{20}, {8, 4, 5}, {9, 4, 1}}, {{20}, {10, 1, 6}}, {{20}, {8, 4, 5}, {9, 4, 5}}, {{20}, {0, 10, -1}}, {{20}, {11, 3, 2}, {12, 3, 2}}, {{20}, {10, 1, 6}}, {{20}, {0, 30, -1}}, {{20}, {8, 4, 0}, {9, 4, 1}}, {{20}, {10, 1, 8}}, {{20}, {7, 1, 7}, {6, 1, 3, 2}, {5, 1, 7, 2}, {4, 1, 3, 3}, {3, 1, 2, 4}, {2, 1, 2, 5}}, {{50}, {23, 1, 13}}};
         break;
      default:
      }

      return waves;
   }
}
