/*
 * Turns a stored integer index back into the matching Age, Fitness or Gender constant by scanning
 * values() and comparing each constant's getIndex(). An index that matches no constant gives a
 * fixed default (age18to25, AVERAGE, Male), never null or an exception. If two constants share an
 * index, the first one declared wins.
 */
package com.pribetix.heartrateppf.Utils;

import com.pribetix.heartrateppf.Entities.UserProfile.Age;
import com.pribetix.heartrateppf.Entities.UserProfile.Fitness;
import com.pribetix.heartrateppf.Entities.UserProfile.Gender;

public class EnumHelper {
	
	public static Age getValueOfAge(int index) {
		Age theAge = Age.age18to25;
		for (Age age : Age.values()) {
			if (age.getIndex() == index) {
				theAge = age;
				break;
			}
		}
		return theAge;
	}

	public static Fitness getValueOfFitness(int index) {
		Fitness theFitness = Fitness.AVERAGE;
		for (Fitness fitness : Fitness.values()) {
			if (fitness.getIndex() == index) {
				theFitness = fitness;
				break;
			}
		}
		return theFitness;
	}
	
	public static Gender getValueOfGender(int index) {
		Gender theGender = Gender.Male;
		for (Gender gender : Gender.values()) {
			if (gender.getIndex() == index) {
				theGender = gender;
				break;
			}
		}
		return theGender;
	}
}
